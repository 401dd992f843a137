/*
 * Holds the export equation list, with an empty Trigger until it loads.
 */
package com.VelneTra.tapemeasurecalculator.export

import com.ixvavex.arco.ArcoState
import com.ixvavex.arco.Trigger

data class ExportState(val equations: Trigger<out List<CheckableEquation>> = Trigger(null)) :
    ArcoState
