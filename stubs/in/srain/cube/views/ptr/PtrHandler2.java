// Stands in for the pull-up (load more) handler of an ultra-ptr fork, which no registry serves;
// ultra-ptr 1.0.11 itself has only pull-down, so nothing in the frame layout calls these.
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler2 extends PtrHandler {

    boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer);

    void onLoadMoreBegin(PtrFrameLayout frame);
}
