/*
 * Stand-in for AMap search's PoiItemDetail (com.amap.api.services.poisearch); the app asks for no
 * details, so it has no content.
 */
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
