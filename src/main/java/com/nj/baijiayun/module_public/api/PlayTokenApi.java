package com.nj.baijiayun.module_public.api;

import com.nj.baijiayun.module_public.helper.videoplay.res.BjyTokensRes;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PlayTokenApi {

    /**
     * The playback token of a room or a video.
     */
    @GET("api/app/video/token")
    Observable<BjyTokensRes> getVideoToken(@Query("room_id") String roomId, @Query("video_id") String videoId);
}
