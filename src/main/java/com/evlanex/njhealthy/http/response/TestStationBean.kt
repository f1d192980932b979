/*
 * Holds five non-null text fields describing a test station.
 */
package com.evlanex.njhealthy.http.response

data class TestStationBean(
    var name: String,
    var address: String,
    var location: String,
    var contactInfo: String,
    var tip: String
)
