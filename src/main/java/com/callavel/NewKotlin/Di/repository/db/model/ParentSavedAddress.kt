/*
 * Wraps a mutable list of ChildSavedAddress entries in a single holder.
 */
package com.callavel.NewKotlin.Di.repository.db.model

class ParentSavedAddress(
    var savedaddress:ArrayList<ChildSavedAddress>
)
