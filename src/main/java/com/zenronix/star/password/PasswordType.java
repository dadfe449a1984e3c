/*
 * Lists the input modes that a password view can be switched between.
 */
package com.zenronix.star.password;

public enum PasswordType {

    NUMBER,
    TEXT,
    TEXTVISIBLE, TEXTWEB;

}
