package com.a2l.MultanSultan.Interfaces;

import com.a2l.MultanSultan.Models.ApiResponse.ConfigurableProductChild.ConfigurableProductChild;

import java.util.List;

/**
 * The children (sizes) of a configurable product have been loaded.
 */
public interface OnSuccessResultOfChild {

    void onSuccessResult(List<ConfigurableProductChild> list);
}
