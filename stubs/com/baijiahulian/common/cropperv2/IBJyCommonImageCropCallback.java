// Stand-in for the image picker's callback (not served by a registry).
package com.baijiahulian.common.cropperv2;

public interface IBJyCommonImageCropCallback<T> {
    void onCancel();

    void onFail(int code, String message, Throwable throwable);

    void onSuccess(T data);
}
