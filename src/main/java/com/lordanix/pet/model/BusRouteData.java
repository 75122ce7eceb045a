/*
 * Serializable holder of one route's id, name, time and distance, all as strings.
 */
package com.lordanix.pet.model;

import java.io.Serializable;

public class BusRouteData implements Serializable {


    private static final long serialVersionUID = 1L;

    public String routeId;
    public String routeName;
    public String routeTime;
    public String routeDistance;

}
