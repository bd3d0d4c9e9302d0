package com.cydetia.stub;

/**
 * The stand-in server's routes for portals, home pages, communities and preset menus.
 */
class PortalRoutes {

	static void install(StandInServer server) {
	}
}
