/*
 * Inherits all file-sharing behaviour unchanged from the support-library FileProvider.
 */
package org;

import android.support.v4.content.FileProvider;

public class DownloadShareProvider extends FileProvider {

}
