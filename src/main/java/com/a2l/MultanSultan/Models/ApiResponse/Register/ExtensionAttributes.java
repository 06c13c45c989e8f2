/*
 * Declares an empty model type that has no fields or methods.
 */
package com.a2l.MultanSultan.Models.ApiResponse.Register;

public class ExtensionAttributes {

}
