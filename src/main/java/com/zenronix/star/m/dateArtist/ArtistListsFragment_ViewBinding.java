/*
 * Connects ArtistListsFragment to its layout: the constructor finds the load-more container and
 * the list view by id and stores them in the fragment's fields. unbind() clears those fields and
 * forgets the fragment.
 */
package com.zenronix.star.m.dateArtist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.zenronix.star.R;
import com.zenronix.star.ui.views.loadmore.LoadMoreListViewContainer;

/**
 * Binds the views and clicks of ArtistListsFragment (ButterKnife binding written by hand, as the generated ones are).
 */
public class ArtistListsFragment_ViewBinding<T extends ArtistListsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ArtistListsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // A required view missing from the layout throws at once, naming the field from the
    // description text.
    target.loadMoreContainer = Utils.findRequiredViewAsType(source, R.id.first_page_load_more_list_view_container, "field 'loadMoreContainer'", LoadMoreListViewContainer.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_innerscrollview, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() throws, so it must run once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loadMoreContainer = null;
    target.listView = null;


    this.target = null;
  }
}
