package contentpage.bedtime

import androidx.recyclerview.widget.RecyclerView
import app.databinding2.BedtimeDetailBaseBinding

/** A row of the bedtime details: one bedtime's days and times, through its binding. */
class AlbumAdapter(val binding: BedtimeDetailBaseBinding) : RecyclerView.ViewHolder(binding.root)
