package unnamed;

/**
 * Binder of a picker's custom content layout; the same contract as a bottom sheet's content.
 */
public interface DialogViewBinder extends BottomSheetInflater {
}
