<!-- Stand-in promo list served by stubs/promo-server/PromoServer.java. Line 2 holds the number of
apps; from line 6 on, seven lines per app: package, title, text, mode, rate title, rate text, end. -->
promo list<br>
apps: 5<br>
updated: 2026-12-17<br>
images: promo_imgs<br>
---<br>
com.miretra.d2walls<br>
Wallpapers<br>
Fresh wallpapers for your phone.<br>
active<br>
Enjoying the wallpapers?<br>
Tap to rate the app, it helps us a lot.<br>
---<br>
com.example.puzzles<br>
Puzzle Time<br>
Relaxing picture puzzles for every day.<br>
active<br>
Enjoying Puzzle Time?<br>
Tap to rate the puzzles.<br>
---<br>
com.example.notes<br>
Quick Notes<br>
Write it down before you forget it.<br>
active<br>
Enjoying Quick Notes?<br>
Tap to rate the notes app.<br>
---<br>
com.example.weather<br>
Weather Now<br>
Today's weather at a glance.<br>
active<br>
Enjoying Weather Now?<br>
Tap to rate the weather app.<br>
---<br>
com.example.retired<br>
Old Reader<br>
This app is no longer promoted.<br>
disabled<br>
Enjoying Old Reader?<br>
Tap to rate the reader.<br>
---<br>
