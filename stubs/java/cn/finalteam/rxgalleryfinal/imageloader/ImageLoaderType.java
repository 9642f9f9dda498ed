// Stand-in for cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType: the loader names the picker accepts.
package cn.finalteam.rxgalleryfinal.imageloader;

public enum ImageLoaderType {
    FRESCO
}
