/*
 * An ad entry of AdDTO's list; it declares no fields.
 */
package com.belnoto.family.education.bean;

public class AdVO {
}
