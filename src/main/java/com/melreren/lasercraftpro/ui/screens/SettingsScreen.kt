/*
 * Lays out the settings tab as a column of tappable rows built by SettingsEntry. One row moves
 * within the app through the NavController's "laser_setup" route. The others hand a URL from
 * Constants to whatever app handles ACTION_VIEW, usually a browser. The About block shows fixed
 * string resources.
 */
package com.melreren.lasercraftpro.ui.screens

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Public
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.melreren.lasercraftpro.R
import com.melreren.lasercraftpro.util.Constants

/**
 * Settings tab: Laser Setup, and the support, privacy policy and website pages in a browser.
 */
@Composable
fun SettingsScreen(navController: NavController) {
    val context = LocalContext.current
    // LocalContext inside setContent is the hosting activity, so startActivity needs no new-task
    // flag; the Uri is parsed from the constant as written.
    val openUrl = { url: String -> context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF0A0A0A))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(
            stringResource(R.string.settings),
            color = Color(0xFFEBEBEB),
            fontFamily = FontFamily.Monospace,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleLarge
        )
        // The label is a literal, not a resource, and the route must equal the one registered in
        // MainActivity's NavHost.
        SettingsEntry(Icons.Default.Build, "Laser Setup") { navController.navigate("laser_setup") }
        SettingsEntry(Icons.Default.Email, stringResource(R.string.support)) { openUrl(Constants.SUPPORT_URL) }
        SettingsEntry(Icons.Default.Lock, stringResource(R.string.privacy_policy)) { openUrl(Constants.PRIVACY_URL) }
        SettingsEntry(Icons.Default.Public, stringResource(R.string.visit_website)) { openUrl(Constants.MARKETING_URL) }
        Text(stringResource(R.string.about), color = Color(0xFFEBEBEB), fontWeight = FontWeight.Bold)
        // The version shown comes from a string resource, not from the installed package.
        Text(stringResource(R.string.app_version), color = Color(0xFF94A3B8))
    }
}

@Composable
private fun SettingsEntry(icon: ImageVector, label: String, onClick: () -> Unit) {
    // clickable sits before padding, so the whole padded row takes the tap, not just the icon and
    // text; the rounded background is drawn underneath it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFF1A1A1A), RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // No content description, since the label text beside it already names the row.
        Icon(icon, contentDescription = null, tint = Color(0xFFFF6B35))
        Text(label, color = Color(0xFFEBEBEB), fontFamily = FontFamily.Monospace)
    }
}
