package unnamed;

import com.baidu.ocr.sdk.model.IDCardResult;

/**
 * Gets the OCR result of one side of an identity card (null when recognition failed).
 */
public interface OnCardRecognizedListener {
    void onCardRecognized(IDCardResult result);
}
