/*
 * Declares an empty class with no fields or methods.
 */
package com.zenronix.star.fragment;

public class PersonPublicNoticeFragment {

}
