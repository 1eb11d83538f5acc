// Stand-in for the android-wheel fork (thirdParty.WheelView, not served): the change callback.
package thirdParty.WheelView;

public interface WheelChangeListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
