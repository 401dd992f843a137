package com.ixvavex.arco

/**
 * All the data needed to render the view at any moment
 */
interface ArcoState
