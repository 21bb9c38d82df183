// Stand-in for the i18n library.
package com.e1c.g5.i18n;

public @interface Localizable {
}
