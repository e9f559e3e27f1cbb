/*
 * Builds a readable device name from the build manufacturer and model plus the user-set Bluetooth
 * name in secure settings, each passed through ImageResolver.formatName. safeDeviceName strips '%'
 * characters, truncates the result to 190 via ImageResolver.truncate, and falls back to "N/A" on
 * any exception.
 */
package app.core

import android.app.Application
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import util.ImageResolver

class DeviceNameProvider constructor(private val application: Application)
{

    companion object

    val deviceName: String
        get()
        {
            val manufacturer = ImageResolver.formatName(android.os.Build.MANUFACTURER) ?: "N/A"

            val model = android.os.Build.MODEL
            var name = getBluetoothName() ?: ""

            // If the model string already contains the manufacturer, only the optional Bluetooth
            // name and the formatted model are returned, so the manufacturer does not appear
            // twice.
            if (model.contains(manufacturer))
            {
                return "${if (name.isNotEmpty()) "$name " else ""}${ImageResolver.formatName(model)}"
            }

            // A Bluetooth name that contains the manufacturer has it removed and is trimmed before
            // it is placed between the manufacturer and the model.
            if (!TextUtils.isEmpty(name) && name.contains(manufacturer))
            {
                name = name.replace(manufacturer, "").trim { it <= ' ' }

                return "$manufacturer - $name $model"
            }

            return "$manufacturer - ${if (name.isNotEmpty()) "$name " else ""}$model"
        }


    fun getBluetoothName(): String?
    {
        // Errors as well as exceptions are caught, so any failure reading the setting yields null;
        // stack traces print only in debug builds.
        try
        {
            var name: String? = Settings.Secure.getString(
                    application.contentResolver, "bluetooth_name")

            if (!TextUtils.isEmpty(name))
            {
                name = name!!.trim { it <= ' ' }

                name = ImageResolver.formatName(name)
            }

            return name
        }
        catch (ex: Exception)
        {
            if (DebugFlags.isDebug())
            {
                ex.printStackTrace()
            }
        }
        catch (err: Error)
        {
            if (DebugFlags.isDebug())
            {
                err.printStackTrace()
            }
        }

        return null
    }


    val safeDeviceName: String
        get()
        {
            try
            {
                var name = deviceName

                // remove '%' characters
                name = name.replace(Regex("%"), "")

                return ImageResolver.truncate(name, 190)!!
            }
            catch (ex: Exception)
            {
                if (DebugFlags.isDebug())
                {
                    ex.printStackTrace()
                }
            }

            return "N/A"
        }
}
