/*
 * Passes each candidate result point that the ZXing decoder reports on to a ViewfinderView through
 * addPossibleResultPoint, so the view can draw it.
 */
package unnamed;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.iflytek.inputmethod.codescan.view.ViewfinderView;

public final class ViewfinderResultPointCallback implements ResultPointCallback {
  private final ViewfinderView viewfinder;

  public ViewfinderResultPointCallback(ViewfinderView viewfinder) {
    this.viewfinder = viewfinder;
  }

  public void foundPossibleResultPoint(ResultPoint point) {
    viewfinder.addPossibleResultPoint(point);
  }

}
