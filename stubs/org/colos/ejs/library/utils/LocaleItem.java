// Stand-in for the EJS library's LocaleItem: the default item or a locale the Java runtime knows.
package org.colos.ejs.library.utils;

import java.util.Locale;

public class LocaleItem {
  static private final LocaleItem DEFAULT_ITEM = new LocaleItem("_default_");
  private final String name;

  private LocaleItem(String name) { this.name = name; }

  static public LocaleItem getLocaleItem(String name) {
    if (DEFAULT_ITEM.name.equals(name)) return DEFAULT_ITEM;
    for (Locale locale : Locale.getAvailableLocales()) {
      if (!locale.getLanguage().isEmpty() && locale.toString().equals(name)) return new LocaleItem(name);
    }
    return null;
  }

  public boolean isDefaultItem() { return this==DEFAULT_ITEM; }

  @Override
  public boolean equals(Object other) { return (other instanceof LocaleItem) && ((LocaleItem) other).name.equals(name); }

  @Override
  public int hashCode() { return name.hashCode(); }
}
