/*
 * Accepts file names containing ".xml" anywhere, such as a.xml.bak.
 */
package app.tower.support;

import java.io.File;
import java.io.FilenameFilter;

/**
 * -----过滤xml文件
 */
public class XmlFileFilter implements FilenameFilter {
  @Override
  public boolean accept(File dir, String name) {
    return name.contains(".xml");
  }
}
