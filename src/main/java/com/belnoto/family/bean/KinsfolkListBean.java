package com.belnoto.family.bean;

import java.io.Serializable;

/**
 * Serializable because StudentBean parcels its list with Parcel.writeList.
 */
public class KinsfolkListBean implements Serializable {
}
