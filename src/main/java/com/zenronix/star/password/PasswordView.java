/*
 * Declares the password view's operations: set, read and clear the password, choose its type and
 * visibility, and register a change listener.
 */
package com.zenronix.star.password;

interface PasswordView {
    void  togglePasswordVisibility();

    void setPassword(String password);

    String getPassWord();

    void clearPassword();

    void setPasswordType(PasswordType passwordType);

    void setPasswordVisibility(boolean visible);

    void setOnPasswordChangedListener(GridPasswordView.OnPasswordChangedListener listener);
}
