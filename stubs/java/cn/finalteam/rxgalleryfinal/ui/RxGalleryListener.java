// Stand-in for cn.finalteam.rxgalleryfinal.ui.RxGalleryListener: holds the listener the picked image file goes to.
package cn.finalteam.rxgalleryfinal.ui;

import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;

public class RxGalleryListener {
    private static final RxGalleryListener INSTANCE = new RxGalleryListener();
    private IRadioImageCheckedListener radioImageCheckedListener;

    public static RxGalleryListener getInstance() {
        return INSTANCE;
    }

    public void setRadioImageCheckedListener(IRadioImageCheckedListener listener) {
        radioImageCheckedListener = listener;
    }

    public IRadioImageCheckedListener getRadioImageCheckedListener() {
        return radioImageCheckedListener;
    }
}
