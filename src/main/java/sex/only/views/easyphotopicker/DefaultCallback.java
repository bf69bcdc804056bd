package sex.only.views.easyphotopicker;

/**
 * EasyImage callbacks where a cancelled pick needs no handling; the error and the picked files
 * must be handled.
 */
public abstract class DefaultCallback implements EasyImage.Callbacks {

    @Override
    public void onCanceled(EasyImage.ImageSource source, int type) {
    }
}
