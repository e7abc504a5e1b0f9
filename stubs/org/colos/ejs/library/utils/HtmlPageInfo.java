// Stand-in for the EJS library's HtmlPageInfo: a description page for one locale.
package org.colos.ejs.library.utils;

public class HtmlPageInfo {
  private final LocaleItem localeItem;
  private final String title, path;

  public HtmlPageInfo(LocaleItem localeItem,String title,String path) {
    this.localeItem = localeItem;
    this.title = title;
    this.path = path;
  }

  public LocaleItem getLocaleItem() { return localeItem; }
  public String getTitle() { return title; }
  public String getPath() { return path; }
}
