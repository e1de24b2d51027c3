// Stand-in for the live-room core's speak-queue view model (not served by a registry): the user
// numbers mirrored horizontally and vertically, and an event each time they change.
package com.baijiayun.livecore.context;

import com.baijiayun.livecore.models.LPMirrorModeModel;

import java.util.HashSet;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class SpeakQueueVM {
    private final Set<String> horizontalMirrorModeSet = new HashSet<>();
    private final Set<String> verticalMirrorModeSet = new HashSet<>();
    private final PublishSubject<LPMirrorModeModel> mirrorMode = PublishSubject.create();

    public Set<String> getHorizontalMirrorModeSet() {
        return horizontalMirrorModeSet;
    }

    public Set<String> getVerticalMirrorModeSet() {
        return verticalMirrorModeSet;
    }

    public Observable<LPMirrorModeModel> getObservableOfMirrorMode() {
        return mirrorMode;
    }

    void setMirrorMode(String userNumber, boolean horizontal, boolean vertical) {
        if (horizontal) horizontalMirrorModeSet.add(userNumber); else horizontalMirrorModeSet.remove(userNumber);
        if (vertical) verticalMirrorModeSet.add(userNumber); else verticalMirrorModeSet.remove(userNumber);
        mirrorMode.onNext(new LPMirrorModeModel(userNumber, horizontal, vertical));
    }
}
