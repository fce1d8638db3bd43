package com.callavel.NewKotlin.Di.view.activity.Pojo

/**
 * EventBus event telling the location search where the chosen airport location goes.
 */
class airportsetlocationpojo {
    var position: String = ""
}
