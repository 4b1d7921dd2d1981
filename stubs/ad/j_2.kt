// Stand-in for a data-store file description (where a store keeps its file), merged into the program under an obfuscated name.
package ad

import android.content.Context

class j_2(val context: Context, val produceMigrations: Boolean)
