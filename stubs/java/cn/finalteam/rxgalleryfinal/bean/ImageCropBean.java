// Stand-in for cn.finalteam.rxgalleryfinal.bean.ImageCropBean: the picked image's file path.
package cn.finalteam.rxgalleryfinal.bean;

public class ImageCropBean {
    private final String originalPath;

    public ImageCropBean(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
