/*
 * Checked exception thrown by AutoauthRisParams.validate with the same error in two languages:
 * getMessage returns the English text and getLocalizedMessage the Russian one.
 */
package ru.fenratix.authentication.utils;

public class AutoauthRisParamValidationException extends Exception {

    private String validationError;
    private String validationErrorRu;

    public AutoauthRisParamValidationException(String validationError, String validationErrorRu) {
        this.validationError = validationError;
        this.validationErrorRu = validationErrorRu;
    }

    @Override
    public String getMessage() {
        return validationError;
    }

    @Override
    public String getLocalizedMessage() {
        return validationErrorRu;
    }
}
