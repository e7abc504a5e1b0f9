// Stand-in for the EJS library's TranslatorUtil: the translation tool is not rebuilt here.
package org.colos.ejs.library.utils;

public class TranslatorUtil {
}
