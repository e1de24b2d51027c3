package com.baijiayun.groupclassui.window.multiupload;

import java.util.List;

/**
 * What fills and reads an upload window: text, images and whether it was sent already.
 */
public interface IMultiUploadListener {
    String getContent();

    void setContent(String content);

    List<String> getLocalImgPaths();

    List<String> getRemoteImgPaths();

    /**
     * Remote paths can be set from outside; local paths are only read through this interface.
     */
    void setRemoteImgPaths(List<String> remoteImgPaths);

    void setImgCountLimit(int imgCountLimit);

    void setUploaded(boolean isUploaded);

    void setUploaded(boolean isUploaded, boolean showEditor);

    void refresh();
}
