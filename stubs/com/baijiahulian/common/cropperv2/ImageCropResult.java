// Stand-in for the image picker's result (not served by a registry): a chosen image's file.
package com.baijiahulian.common.cropperv2;

public class ImageCropResult {
    private final String imagePath;

    public ImageCropResult(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }
}
