/*
 * An empty subclass of BaseModel that adds no fields or methods of its own.
 */
package com.velteza.manager.model;

public class TrainModel extends BaseModel {
}
