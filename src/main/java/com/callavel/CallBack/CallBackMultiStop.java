/*
 * Callbacks for a stop-over list: closing the popup, deleting an entry, and toggling favourites.
 */
package com.callavel.CallBack;

public interface CallBackMultiStop {
  void   closePopupAndAddStopLocation(int pos, boolean confimDel);
  void   deleteAddStopOver(int pos, Boolean favorite,Boolean delete);
  void   favoriteAddStopLocation(int position, boolean isPositive);

}
