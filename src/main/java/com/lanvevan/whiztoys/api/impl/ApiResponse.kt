/*
 * Empty marker type bounding the Single results of the API interfaces.
 */
package com.lanvevan.whiztoys.api.impl

interface ApiResponse {
}
