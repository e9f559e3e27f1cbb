// Stand-in for StickyHeaders' StickyHeaderLayoutManager (org.zakariya.stickyheaders, served only by
// JitPack): a vertical list; section headers scroll with their rows instead of sticking to the top.
package org.zakariya.stickyheaders

import androidx.recyclerview.widget.LinearLayoutManager

class StickyHeaderLayoutManager : LinearLayoutManager(null, VERTICAL, false)
