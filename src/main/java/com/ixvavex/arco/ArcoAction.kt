package com.ixvavex.arco

/**
 * An action handed to an [ActionWatcher].
 */
interface ArcoAction
