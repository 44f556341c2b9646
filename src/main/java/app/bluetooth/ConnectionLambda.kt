/*
 * Function object that sets a device row to state 1 or 3, depending on whether it holds a MIDI
 * device.
 */
package app.bluetooth

class ConnectionLambda(private val viewHolder: DeviceViewHolder) : () -> Unit {

  override fun invoke(): Unit = when (viewHolder.row.midiDevice) {
    null -> {
      viewHolder.setState(1)
    }

    else -> {
      viewHolder.setState(3)
    }
  }

}
