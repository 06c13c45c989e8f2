package com.a2l.MultanSultan.Interfaces;

/**
 * Implemented by the host of the bag bottom sheet, which dismisses the sheet when asked.
 */
public interface BottomSheetCallBack {

    void onRemoveBottomSheet();
}
