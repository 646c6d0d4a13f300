package unnamed;

/**
 * Outcome of the version check: the check failed, no update prompt was shown, or the prompt was
 * closed.
 */
public interface UpdateDialogListener {
    void onRequestError();

    void onDialogSkipped();

    void onCancel();
}
