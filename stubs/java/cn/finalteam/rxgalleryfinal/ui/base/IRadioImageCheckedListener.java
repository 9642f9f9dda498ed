// Stand-in for cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener: told of the picked (cropped) image file.
package cn.finalteam.rxgalleryfinal.ui.base;

public interface IRadioImageCheckedListener {
    void cropAfter(Object t);

    boolean isActivityFinish();
}
