package com.fenririx.kids.entity;

import java.io.Serializable;

/**
 * kids标记
 */
public interface KidsType extends Serializable {
}
