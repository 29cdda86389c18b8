/*
 * Empty model class with no fields or methods of its own.
 */
package com.velteza.manager.model;

public class ReceiveModel {
}
