// Stand-in for the EJS library's VideoUtil: the video capture tool is not rebuilt here.
package org.colos.ejs.library.utils;

public class VideoUtil {
}
