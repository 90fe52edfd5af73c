package com.calravo.chuchupai.main.domain;

import java.io.Serializable;

/**
 * The settings' loading page entry, kept with the settings.
 */
public class LoadPage implements Serializable {

    private static final long serialVersionUID = 1L;
}
