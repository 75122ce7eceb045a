// Plain stand-in for the Baidu location SDK's com.baidu.location.GeofenceClient (a device
// location service is not rebuilt). HomeNewFragment only declares a field of this type.
package com.baidu.location;

public class GeofenceClient {
}
